/*
 * Input filter that rejects typed or pasted text containing symbol or surrogate characters, which
 * covers emoji. A single shared instance is added to an EditText's filter list, and it is looked
 * up by identity so it is never attached twice.
 */
package app.misc;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;

/**
 * InputFilter that removes emoji's from editext inputs
 */
public final class InvalidCharFilter implements InputFilter
{
    /**
     * The identity check below only finds this shared instance, not other instances of the class.
     */
    public static InvalidCharFilter INSTANCE = new InvalidCharFilter();

    public static void setFiltersWithFilter(EditText editText, InputFilter[] filters)
    {
        // An empty array is set unchanged, so in that case no filter is added.
        if (filters.length != 0) {
            boolean isWithFilter = false;
            int i = 0;
            while (true) {
                if (i >= filters.length) {
                    break;
                } else if (filters[i] == INSTANCE) {
                    isWithFilter = true;
                    break;
                } else {
                    i++;
                }
            }
            if (!isWithFilter) {
                // Copies the filters to an array one longer and puts this filter last, keeping the
                // caller's filters.
                filters = Arrays.copyOf(filters, filters.length + 1);
                filters[filters.length - 1] = INSTANCE;
            }
        }
        editText.setFilters(filters);
    }

    public static void applyFilter(EditText editText)
    {
        // Replaces any filters already on the EditText with just this one.
        setFiltersWithFilter(editText, new InputFilter[]{INSTANCE});
    }

    /**
     * Filters out emoji's in the source value
     */
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned text, int dstart, int dend)
    {
        for( int i = start; i < end; i++ )
        {
            int type = Character.getType(source.charAt(i));
            // One such character anywhere in the range rejects the whole inserted chunk. Returning
            // source keeps the input as typed.
            if( type == Character.OTHER_SYMBOL || type == Character.SURROGATE )
            {
                return "";
            }
        }
        return source;
    }
}
