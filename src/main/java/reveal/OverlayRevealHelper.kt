package reveal

/**
 * Held by the media viewer while it shows or hides its overlay; the viewer only checks that it is
 * there.
 */
class OverlayRevealHelper
