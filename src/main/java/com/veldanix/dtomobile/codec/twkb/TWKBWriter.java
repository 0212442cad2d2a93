package com.veldanix.dtomobile.codec.twkb;

import java.io.ByteArrayOutputStream;

/**
 * Writes a trail as a TWKB line string with Z (altitude) and M (time stamp) dimensions:
 * longitude and latitude with 6 decimals, altitude with 1 and time stamps in whole milliseconds.
 * The writer remembers the last point written, so that later points can be appended to the same
 * geometry with {@link #addDelta}.
 */
public class TWKBWriter {

    static final int TYPE_LINESTRING = 2;
    static final int XY_PRECISION = 6;
    static final int Z_PRECISION = 1;
    static final int M_PRECISION = 0;
    static final int FLAG_EXTENDED_DIMS = 0x08;
    static final int FLAG_EMPTY = 0x10;

    /**
     * The points of a geometry to write.
     */
    public interface Geometry {

        int getNumPoints();

        double getLatitude(int index);

        double getLongitude(int index);

        double getAltitude(int index);

        long getTimeStamp(int index);
    }

    private double lastLatitude;
    private double lastLongitude;
    private double lastAltitude;
    private long lastTimeStamp;
    private final long[] lastQuantized = new long[4];

    public byte[] write(Geometry geometry) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int numPoints = geometry.getNumPoints();
        writeHeader(out, numPoints == 0);
        if (numPoints == 0) {
            return out.toByteArray();
        }
        writeVarInt(out, numPoints);
        long[] previous = new long[4];
        for (int i = 0; i < numPoints; i++) {
            lastLatitude = geometry.getLatitude(i);
            lastLongitude = geometry.getLongitude(i);
            lastAltitude = geometry.getAltitude(i);
            lastTimeStamp = geometry.getTimeStamp(i);
            long[] current = quantize(lastLongitude, lastLatitude, lastAltitude, lastTimeStamp);
            for (int d = 0; d < 4; d++) {
                writeVarInt(out, zigZag(current[d] - previous[d]));
            }
            previous = current;
        }
        System.arraycopy(previous, 0, lastQuantized, 0, 4);
        return out.toByteArray();
    }

    /**
     * Appends one point, given by its difference from the last point written, to a geometry this
     * writer wrote, and returns the new geometry.
     */
    public byte[] addDelta(byte[] geometry, double deltaLatitude, double deltaLongitude,
                           double deltaAltitude, long deltaTimeStamp) {
        TWKBReader.Header header = TWKBReader.Header.read(geometry);
        if (header.type != TYPE_LINESTRING) {
            throw new IllegalArgumentException("not a line string");
        }
        lastLatitude += deltaLatitude;
        lastLongitude += deltaLongitude;
        lastAltitude += deltaAltitude;
        lastTimeStamp += deltaTimeStamp;
        long[] current = quantize(lastLongitude, lastLatitude, lastAltitude, lastTimeStamp);
        long[] previous = header.empty ? new long[4] : lastQuantized;

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeHeader(out, false);
        writeVarInt(out, header.numPoints + 1);
        out.write(geometry, header.pointsOffset, geometry.length - header.pointsOffset);
        for (int d = 0; d < 4; d++) {
            writeVarInt(out, zigZag(current[d] - previous[d]));
        }
        System.arraycopy(current, 0, lastQuantized, 0, 4);
        return out.toByteArray();
    }

    private static void writeHeader(ByteArrayOutputStream out, boolean empty) {
        out.write((int) (zigZag(XY_PRECISION) << 4) | TYPE_LINESTRING);
        out.write(FLAG_EXTENDED_DIMS | (empty ? FLAG_EMPTY : 0));
        // has Z, has M, then the Z and M precisions
        out.write(0x01 | 0x02 | (Z_PRECISION << 2) | (M_PRECISION << 5));
    }

    private static long[] quantize(double x, double y, double z, long m) {
        return new long[]{
                Math.round(x * Math.pow(10, XY_PRECISION)),
                Math.round(y * Math.pow(10, XY_PRECISION)),
                Math.round(z * Math.pow(10, Z_PRECISION)),
                m
        };
    }

    static long zigZag(long value) {
        return (value << 1) ^ (value >> 63);
    }

    static void writeVarInt(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}
