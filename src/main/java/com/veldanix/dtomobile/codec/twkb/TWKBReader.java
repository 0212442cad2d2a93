package com.veldanix.dtomobile.codec.twkb;

/**
 * Reads the TWKB line strings {@link TWKBWriter} writes (and any TWKB line string with or without
 * Z and M), handing each point to a handler.
 */
public class TWKBReader {

    /**
     * Receives the points of a geometry in order.
     */
    public interface Handler {

        void onStart(int numPoints);

        void onPoint(double latitude, double longitude, double altitude, long timeStamp);
    }

    static final class Header {
        int type;
        int xyPrecision;
        boolean hasZ;
        boolean hasM;
        int zPrecision;
        int mPrecision;
        boolean empty;
        int numPoints;
        int pointsOffset;

        static Header read(byte[] bytes) {
            Header header = new Header();
            int[] pos = {0};
            int typeAndPrecision = bytes[pos[0]++] & 0xFF;
            header.type = typeAndPrecision & 0x0F;
            header.xyPrecision = (int) unZigZag(typeAndPrecision >> 4);
            int metadata = bytes[pos[0]++] & 0xFF;
            boolean hasBbox = (metadata & 0x01) != 0;
            boolean hasSize = (metadata & 0x02) != 0;
            boolean hasIdList = (metadata & 0x04) != 0;
            boolean hasExtendedDims = (metadata & 0x08) != 0;
            header.empty = (metadata & 0x10) != 0;
            if (hasIdList) {
                throw new IllegalArgumentException("id lists are not supported");
            }
            if (hasExtendedDims) {
                int dims = bytes[pos[0]++] & 0xFF;
                header.hasZ = (dims & 0x01) != 0;
                header.hasM = (dims & 0x02) != 0;
                header.zPrecision = (dims >> 2) & 0x07;
                header.mPrecision = (dims >> 5) & 0x07;
            }
            if (hasSize) {
                readVarInt(bytes, pos);
            }
            if (hasBbox && !header.empty) {
                int dimensions = 2 + (header.hasZ ? 1 : 0) + (header.hasM ? 1 : 0);
                for (int i = 0; i < dimensions * 2; i++) {
                    readVarInt(bytes, pos);
                }
            }
            if (!header.empty) {
                header.numPoints = (int) readVarInt(bytes, pos);
            }
            header.pointsOffset = pos[0];
            return header;
        }
    }

    public void read(byte[] bytes, Handler handler) {
        Header header = Header.read(bytes);
        if (header.type != TWKBWriter.TYPE_LINESTRING) {
            throw new IllegalArgumentException("not a line string: type " + header.type);
        }
        handler.onStart(header.numPoints);
        int[] pos = {header.pointsOffset};
        double xyScale = Math.pow(10, header.xyPrecision);
        double zScale = Math.pow(10, header.zPrecision);
        double mScale = Math.pow(10, header.mPrecision);
        long x = 0, y = 0, z = 0, m = 0;
        for (int i = 0; i < header.numPoints; i++) {
            x += unZigZag(readVarInt(bytes, pos));
            y += unZigZag(readVarInt(bytes, pos));
            if (header.hasZ) {
                z += unZigZag(readVarInt(bytes, pos));
            }
            if (header.hasM) {
                m += unZigZag(readVarInt(bytes, pos));
            }
            handler.onPoint(y / xyScale, x / xyScale, z / zScale, Math.round(m / mScale));
        }
    }

    static long unZigZag(long value) {
        return (value >>> 1) ^ -(value & 1);
    }

    static long readVarInt(byte[] bytes, int[] pos) {
        long value = 0;
        int shift = 0;
        while (true) {
            int b = bytes[pos[0]++] & 0xFF;
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
            shift += 7;
        }
    }
}
