/*
 * Holds mutable configuration fields and turns them into a new i_2 in create, which reads them but
 * never changes them. create builds the combined adapter factory list. It takes the registered
 * factories in reverse order, then the hierarchy factories in reverse order. Date factories are
 * appended only when both styles are set, and two more only if jb.d_2.a is true. The maps and
 * lists handed to i_2 are new copies, so later changes to the builder do not reach an instance
 * that was already created.
 */
package json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Collects configuration options and creates an {@link i_2} instance from them.
 */
public final class JsonBuilder {

    public fb.k_2 namingPolicy = fb.k_2.s;

    public s_2 fieldNaming = s_2.DEFAULT;

    public b_2 exclusionStrategy = b_2.IDENTITY;

    public final HashMap instanceCreators = new HashMap<>();

    public final ArrayList<AdapterFactory> factories = new ArrayList<>();

    public final ArrayList<AdapterFactory> hierarchyFactories = new ArrayList<>();

    public boolean prettyPrinting = false;

    // 2 leaves the date style unset, so no date adapters are added
    public int dateStyle = 2;

    /**
     * 2 leaves the time style unset; create adds date factories only when both dateStyle and
     * timeStyle differ from 2.
     */
    public int timeStyle = 2;

    public boolean serializeNulls = false;

    public boolean escapeHtml = true;

    public boolean lenient = false;

    public boolean complexMapKeys = true;

    public u_2 objectToNumberStrategy = i_2.p;

    public u_2 numberToNumberStrategy = i_2.q;

    public final LinkedList<AccessPolicy> reflectionFilters = new LinkedList<>();

    public JsonBuilder() {
        b_2 defaultNamingPolicy = i_2.o;
    }

    /**
     * Creates an instance configured with the options currently set in this builder.
     * This method does not change the builder and can be called multiple times.
     *
     * @return an instance configured with the options currently set in this builder
     */
    public final i_2 create() {
        // The capacity covers every registered factory plus the at most three date-related
        // factories appended below.
        ArrayList<AdapterFactory> factoriesToBeAdded =
                new ArrayList<>(factories.size() + hierarchyFactories.size() + 3);

        factoriesToBeAdded.addAll(factories);
        // Reversing puts the most recently registered factory first; for example, factories [A, B]
        // become [B, A] before the reversed hierarchy factories are appended.
        Collections.reverse(factoriesToBeAdded);
        ArrayList<AdapterFactory> hierarchyFactories = new ArrayList<>(this.hierarchyFactories);
        Collections.reverse(hierarchyFactories);
        factoriesToBeAdded.addAll(hierarchyFactories);
        boolean sqlTypesSupported = jb.d_2.a;
        // For example, dateStyle 1 with timeStyle 2 adds no date factory. Both values must differ
        // from 2.
        if (dateStyle != 2 && timeStyle != 2) {
            AdapterFactory dateTypeFactory = gb.d_2.b_2.b.a(dateStyle, timeStyle);
            AdapterFactory sqlTimestampTypeFactory = null;
            AdapterFactory sqlDateTypeFactory;
            if (sqlTypesSupported) {
                sqlTimestampTypeFactory = jb.d_2.c.a(dateStyle, timeStyle);
                sqlDateTypeFactory = jb.d_2.b.a(dateStyle, timeStyle);
            } else {
                sqlDateTypeFactory = null;
            }
            factoriesToBeAdded.add(dateTypeFactory);
            if (sqlTypesSupported) {
                factoriesToBeAdded.add(sqlTimestampTypeFactory);
                factoriesToBeAdded.add(sqlDateTypeFactory);
            }
        }

        // i_2 receives the unreversed copies of both factory lists as well as the reversed
        // combined list built above.
        return new i_2(
                namingPolicy,
                exclusionStrategy,
                new HashMap<>(instanceCreators),
                prettyPrinting,
                escapeHtml,
                lenient,
                serializeNulls,
                complexMapKeys,
                fieldNaming,
                new ArrayList<AdapterFactory>(factories),
                new ArrayList<AdapterFactory>(this.hierarchyFactories),
                factoriesToBeAdded,
                objectToNumberStrategy,
                numberToNumberStrategy,
                new ArrayList<AccessPolicy>(reflectionFilters));
    }
}
