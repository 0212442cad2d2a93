package app.common.core.data.links.model

/**
 * Content that a link to one of the app's web pages opens; type tells which kind it is.
 */
interface DeepLink {
    val type: Type

    enum class Type { Trail, User, Photo, Comment, Review, List, Search, Promo }
}
