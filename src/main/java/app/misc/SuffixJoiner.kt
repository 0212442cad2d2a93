/*
 * Joins elements with ", " and then drops one trailing ", " from the result. A joiner with no
 * elements yields an empty string, because emptyValue ends in the delimiter. A null element is
 * appended as "null".
 */
package app.misc

class SuffixJoiner {
    private val emptyValue: String = "" + ", " + ""
    private var builder: StringBuilder? = null

    fun add(element: CharSequence?): SuffixJoiner {
        if (builder != null) {
            builder!!.append(", ")
        }
        if (builder == null) {
            builder = StringBuilder()
            builder!!.append("")
        }

        builder!!.append(element)
        return this
    }

    override fun toString(): String {
        var returnString: String
        if (builder == null) {
            returnString = emptyValue
        } else {
            if ("".isNotEmpty()) {
                builder!!.append("")
            }
            returnString = builder.toString()
        }
        // The delimiter is also stripped as a trailing suffix.
        if (returnString.endsWith(", ")) {
            // For example, adding "a" then "" builds "a, ", which is trimmed to "a". The builder
            // itself is left unchanged.
            returnString =
                returnString.substring(0, returnString.length - ", ".length)
        }
        return returnString
    }
}
