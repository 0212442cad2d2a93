/*
 * Holds the raw string fields of an incoming remote message, any of which may be null; toString
 * prints every field by name, with null ones shown as "null".
 */
package notifications

public class RemoteMessageData(
        public val userId: String?,
        public val title: String?,
        public val body: String?,
        public val imageUrl: String?,
        public val link: String?,
        public val eventId: String?,
        public val parameters: String?,
) {

    override fun toString(): String {
        return "RemoteMessageData(userId=$userId, title=$title, body=$body, imageUrl=$imageUrl, link=$link, eventId=$eventId, parameters=$parameters)"
    }

}
