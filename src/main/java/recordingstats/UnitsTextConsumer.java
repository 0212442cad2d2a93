/*
 * Writes each units description into its holder's units view, then refits the value and units text
 * without requesting a new layout.
 */
package recordingstats;

public final class UnitsTextConsumer implements io.reactivex.functions.Consumer {
    public final StatsAdapter.UnitsViewHolder holder;

    public UnitsTextConsumer(StatsAdapter.UnitsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void accept(Object o) throws Exception {
        CharSequence t = (CharSequence) o;
        holder.unitsView.setText(t);
        holder.resizeText(false);
    }
}
