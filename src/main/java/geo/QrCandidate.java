package geo;

public final class QrCandidate extends SearchLocationCandidate {

    public QrCandidate() {
        // A single space keeps the text, and toString, non-null.
        super(" ");
    }

    @Override
    public final void applyTo(TrailListDefinition definition) {
        android.support.v4.media.a_2.i("Qr cannot be a direct candidate", true);
    }

}
