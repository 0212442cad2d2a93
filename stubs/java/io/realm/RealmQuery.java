// Stand-in for Realm's native library (io.realm), which cannot load on this JVM; it stores objects in memory.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

/**
 * Conditions over the stored objects of a class, evaluated when the query runs. Conditions are
 * joined by AND unless or() stands between them; AND binds first. A field name may go through
 * links and lists ("author.id"); through a list, any element may match.
 */
public class RealmQuery<E> {

    interface Condition {
        boolean test(Object object);
    }

    /** Terms joined by OR, each a list of conditions joined by AND. */
    private static final class Group implements Condition {
        final Group parent;
        final List<List<Condition>> terms = new ArrayList<>();

        Group(Group parent) {
            this.parent = parent;
            terms.add(new ArrayList<>());
        }

        @Override
        public boolean test(Object object) {
            for (List<Condition> term : terms) {
                boolean all = true;
                for (Condition c : term) {
                    if (!c.test(object)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }

        Group copy(Group newParent) {
            Group g = new Group(newParent);
            g.terms.clear();
            for (List<Condition> term : terms) {
                List<Condition> t = new ArrayList<>();
                for (Condition c : term) {
                    t.add(c instanceof Group ? ((Group) c).copy(g) : c);
                }
                g.terms.add(t);
            }
            return g;
        }
    }

    /** A sort step, applied in the order called. */
    private interface Step {
        <T> List<T> apply(List<T> objects);
    }

    final BaseRealm realm;
    final RealmStore store;
    final Class<E> clazz;
    private final Supplier<List<E>> source;
    private Group root = new Group(null);
    private Group current = root;
    private final List<Step> steps = new ArrayList<>();

    private RealmQuery(BaseRealm realm, RealmStore store, Class<E> clazz, Supplier<List<E>> source) {
        this.realm = realm;
        this.store = store;
        this.clazz = clazz;
        this.source = source;
    }

    @SuppressWarnings("unchecked")
    static <E> RealmQuery<E> forTable(BaseRealm realm, Class<E> clazz) {
        RealmStore store = realm.store;
        return new RealmQuery<>(realm, store, clazz, () -> (List<E>) store.rows(clazz));
    }

    /** A query over the objects a source gives (deleted ones are skipped); backlinks use it. */
    static <E> RealmQuery<E> forCollection(BaseRealm realm, RealmStore store, Class<E> clazz, Supplier<List<E>> source) {
        return new RealmQuery<>(realm, store, clazz, source);
    }

    private RealmQuery<E> copy() {
        RealmQuery<E> q = new RealmQuery<>(realm, store, clazz, source);
        q.root = root.copy(null);
        q.current = q.root;
        q.steps.addAll(steps);
        return q;
    }

    /** The matching objects now, in source order unless sorted. */
    List<E> evaluate() {
        List<E> out = new ArrayList<>();
        for (E object : source.get()) {
            if (object != null && RealmStore.isModel(object) && RealmStore.isDeleted(object)) {
                continue;
            }
            if (root.test(object)) {
                out.add(object);
            }
        }
        for (Step step : steps) {
            out = step.apply(out);
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------------
    // Fields

    /** Checks that the path names fields of the class, through links and lists. */
    private String[] path(String fieldName) {
        String[] segments = fieldName.split("\\.");
        Class<?> c = clazz;
        for (int i = 0; i < segments.length; i++) {
            if (c == null || !RealmStore.isModelClass(c)) {
                throw new IllegalArgumentException("Invalid query: '" + fieldName + "' does not refer to a class.");
            }
            RealmStore.Prop p = RealmStore.info(c).prop(segments[i]);
            c = p.kind == RealmStore.Kind.VALUE ? null : p.target;
        }
        return segments;
    }

    /** The values the path reaches from an object: links are followed, lists fan out. */
    static List<Object> values(Object object, String[] path) {
        List<Object> currentObjects = new ArrayList<>();
        currentObjects.add(object);
        for (int i = 0; i < path.length; i++) {
            boolean last = i == path.length - 1;
            List<Object> next = new ArrayList<>();
            for (Object o : currentObjects) {
                if (o == null) {
                    continue;
                }
                RealmStore.Prop p = RealmStore.info(o.getClass()).prop(path[i]);
                Object v = p.get(o);
                if (v instanceof MutableRealmInteger) {
                    v = ((MutableRealmInteger) v).get();
                }
                if (!last && v instanceof Collection) {
                    next.addAll((Collection<?>) v);
                } else if (last || v != null) {
                    next.add(v);
                }
            }
            currentObjects = next;
        }
        return currentObjects;
    }

    private static Object first(Object object, String[] path) {
        List<Object> v = values(object, path);
        return v.isEmpty() ? null : v.get(0);
    }

    private interface ValueTest {
        boolean test(Object value);
    }

    /** A condition true when any reached value (or element of a reached list) passes. */
    private RealmQuery<E> any(String fieldName, ValueTest test) {
        String[] p = path(fieldName);
        return add(object -> {
            for (Object v : values(object, p)) {
                if (v instanceof Collection && !(v instanceof RealmModel)) {
                    for (Object e : (Collection<?>) v) {
                        if (test.test(e)) {
                            return true;
                        }
                    }
                } else if (test.test(v)) {
                    return true;
                }
            }
            return false;
        });
    }

    private RealmQuery<E> add(Condition condition) {
        List<List<Condition>> terms = current.terms;
        terms.get(terms.size() - 1).add(condition);
        return this;
    }

    // ---------------------------------------------------------------------------------------------
    // Comparing values

    private static boolean isIntegral(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (isIntegral(a) && isIntegral(b)) {
                return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
            }
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (a instanceof Boolean && b instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static boolean equal(Object a, Object b, Case casing) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        if (a instanceof String && b instanceof String && casing == Case.INSENSITIVE) {
            return ((String) a).equalsIgnoreCase((String) b);
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return a.equals(b);
    }

    private static String fold(String s, Case casing) {
        return casing == Case.INSENSITIVE ? s.toLowerCase(Locale.ROOT) : s;
    }

    // ---------------------------------------------------------------------------------------------
    // Grouping

    public RealmQuery<E> beginGroup() {
        Group g = new Group(current);
        add(g);
        current = g;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (current.parent == null) {
            throw new UnsupportedOperationException("Unbalanced endGroup().");
        }
        current = current.parent;
        return this;
    }

    public RealmQuery<E> or() {
        List<List<Condition>> terms = current.terms;
        if (terms.get(terms.size() - 1).isEmpty()) {
            throw new IllegalArgumentException("Missing left-hand side of OR");
        }
        terms.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    // ---------------------------------------------------------------------------------------------
    // Conditions

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return any(fieldName, v -> equal(v, value, casing));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return any(fieldName, v -> equal(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return any(fieldName, v -> equal(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Double value) {
        return any(fieldName, v -> equal(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Float value) {
        return any(fieldName, v -> equal(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return any(fieldName, v -> equal(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return notEqualTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value, Case casing) {
        return any(fieldName, v -> !equal(v, value, casing));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return any(fieldName, v -> !equal(v, value, Case.SENSITIVE));
    }

    private RealmQuery<E> compared(String fieldName, Object value, int sign, boolean orEqual) {
        return any(fieldName, v -> {
            if (v == null) {
                return false;
            }
            int c = compare(v, value);
            return c == 0 ? orEqual : Integer.signum(c) == sign;
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return compared(fieldName, value, 1, false);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compared(fieldName, value, 1, false);
    }

    public RealmQuery<E> lessThan(String fieldName, int value) {
        return compared(fieldName, value, -1, false);
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return compared(fieldName, value, -1, false);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return compared(fieldName, value, -1, true);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        return compared(fieldName, value, -1, true);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return any(fieldName, v -> v instanceof String && fold((String) v, casing).contains(fold(value, casing)));
    }

    /** True when the value is null, or a link on the way is null. */
    public RealmQuery<E> isNull(String fieldName) {
        String[] p = path(fieldName);
        return add(object -> {
            List<Object> values = values(object, p);
            return values.isEmpty() || values.contains(null);
        });
    }

    /** Objects whose link or list field holds the given object (the backlinks of @LinkingObjects). */
    RealmQuery<E> linksTo(String fieldName, Object target) {
        String[] p = path(fieldName);
        return add(object -> {
            for (Object v : values(object, p)) {
                if (v == target || v instanceof Collection && ((Collection<?>) v).stream().anyMatch(e -> e == target)) {
                    return true;
                }
            }
            return false;
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Sorting

    public RealmQuery<E> sort(String fieldName) {
        return sort(new String[]{fieldName}, new Sort[]{Sort.ASCENDING});
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[]{fieldName}, new Sort[]{sortOrder});
    }

    /** Nulls come first in ascending order and last in descending order. */
    private RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        if (fieldNames.length != sortOrders.length) {
            throw new IllegalArgumentException("Number of fields and sort orders do not match.");
        }
        List<String[]> paths = new ArrayList<>();
        for (String f : fieldNames) {
            paths.add(path(f));
        }
        Sort[] orders = sortOrders.clone();
        steps.add(new Step() {
            @Override
            public <T> List<T> apply(List<T> objects) {
                Comparator<Object> comparator = (a, b) -> {
                    for (int i = 0; i < orders.length; i++) {
                        int c = compare(first(a, paths.get(i)), first(b, paths.get(i)));
                        if (c != 0) {
                            return orders[i] == Sort.ASCENDING ? c : -c;
                        }
                    }
                    return 0;
                };
                List<T> sorted = new ArrayList<>(objects);
                sorted.sort(comparator);
                return sorted;
            }
        });
        return this;
    }

    // ---------------------------------------------------------------------------------------------
    // Running the query

    private void checkRunnable() {
        if (realm != null) {
            realm.checkIfValid();
        }
        if (current != root) {
            throw new UnsupportedOperationException("Missing an endGroup().");
        }
    }

    public RealmResults<E> findAll() {
        checkRunnable();
        return new RealmResults<>(realm, store, copy(), false);
    }

    /** The same live results; listeners first hear of them once they have loaded. */
    public RealmResults<E> findAllAsync() {
        checkRunnable();
        return new RealmResults<>(realm, store, copy(), true);
    }

    public E findFirst() {
        checkRunnable();
        List<E> all = evaluate();
        return all.isEmpty() ? null : all.get(0);
    }

    public long count() {
        checkRunnable();
        return evaluate().size();
    }
}
