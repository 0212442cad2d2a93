/*
 * Holds a fixed-size grid of byte cells and renders it as text, one row per line. The (width,
 * height) constructor allocates cells as byte[height][width] and sets mode to MODE_FLAG. get, set
 * and setFlag index that array as [y][x], and toString prints the grid only in that mode.
 */
package app.elretec;

@SuppressWarnings("unused")
public final class ElreTec {

    public final int mode;

    public int width;
    public int height;

    public final static int MODE_FLAG = 0;

    // In MODE_FLAG this holds the rows as byte[height][width]
    public Object[] cells;

    public ElreTec() {
        this.mode = 1;
        cells = new Object[16];
    }

    /**
     * Grid of byte values stored row by row.
     * @param width width
     * @param height height
     */
    public ElreTec(int width, int height) {
        this.mode = MODE_FLAG;
        cells = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public final byte get(int x, int y) {
        return ((byte[][]) cells)[y][x];
    }

    /**
     * The int is narrowed to a byte, so only its low eight bits are kept: 257 is stored as 1 and
     * 255 as -1.
     */
    public final void set(int x, int y, int value) {
        ((byte[][]) cells)[y][x] = (byte) value;
    }

    public final void setFlag(int x, int y, boolean value) {
        ((byte[][]) cells)[y][x] = (byte) (value ? 1 : 0);
    }

    @Override
    public final String toString() {
        switch (mode) {
            case 0: {
                StringBuilder b = new StringBuilder(width * 2 * height + 2);
                for (int j = 0; j < height; j++) {
                    byte[] row = ((byte[][]) cells)[j];
                    for (int i = 0; i < width; i++) {
                        // Each cell becomes two characters: 0 and 1 print as a space and the
                        // digit, and any other byte prints as two spaces. A row holding 1 and 5
                        // yields " 1  " and then a newline.
                        switch (row[i]) {
                            case 0:
                                b.append(" 0");
                                break;
                            case 1:
                                b.append(" 1");
                                break;
                            default:
                                b.append("  ");
                        }
                    }
                    b.append('\n');
                }
                return b.toString();
            }
            default:
                return super.toString();
        }
    }
}
