/*
 * Hides an id in the second and third decimals of elevation values and recovers it from them.
 * encode rounds each value to one decimal and appends two digits from the current write step. The
 * steps write a three-point head (random digits a and b, then a and b mixed with the digits of
 * a*b, then the sum of all four), one point giving the id length, and one point per id digit
 * Caesar-shifted by a, then start over. decode keeps the last three elevation strings, runs the
 * current read step and counts each fully read id in idFreq, which getId and isFrankenTrail then
 * judge. Both step arrays move through the shared index next, so mixing encode and decode calls on
 * one instance would shift each other's position.
 */
package com.veldanix.dtomobile.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class generates fingerprint data via the {@link #encode(double elevation)}
 * and {@link #decode(String strElevation)} methods.
 */
public class Fingerprinter {

    /**
     * The last two decimals of elevations will encode fingerprint data.
     */
    private final static int FINGERPRINT_HEAD_LENGTH = 3;
    /**
     * Initial capacity of fingerprintDigits; the write steps store four digits in it.
     */
    private final static int ESTIMATED_FINGERPRINT_LENGTH = 14;
    /**
     * Used when the builder's value is zero or negative.
     */
    private final static int DEFAULT_MIN_FINGERPRINT_OCCURENCES = 3;
    private final static double DEFAULT_FRANKEN_THRESHOLD = 0.5;
    /**
     * Captures the second and third decimals of an elevation.
     */
    private static final Pattern patElevation = Pattern.compile("-?\\d+\\.\\d(\\d)(\\d)");

    /**
     * Formats 0-99 as exactly two digits, so 5 becomes "05" and each point carries a full digit
     * pair.
     */
    private final DecimalFormat FORMAT_2DIGITS = new DecimalFormat("00");
    private final DecimalFormat FORMAT_1DECIMAL;

    /**
     * The seed is also the id written into the values, and a seed of zero or less turns
     * fingerprinting off in encode.
     */
    private final int SEED;
    private final Random RANDOM;
    /**
     * Times an id must be decoded before getId returns it or isFrankenTrail counts it.
     */
    private final int MIN_FINGERPRINT_OCCURRENCES;
    private final double FRANKEN_THRESHOLD;
    /**
     * Last elevations read while decoding by segments.
     */
    private final Deque<String> elevationStrs;
    /**
     * get returns 0 for an unseen id, so the first decode of an id can store get + 1 as 1 with no
     * null check.
     */
    private final TreeMap<Integer, Integer> idFreq = new TreeMap<Integer, Integer>() {
        @Override
        public Integer get(Object key) {
            return containsKey(key) ? super.get(key) : 0;
        }
    };
    /**
     * Used for encoding and decoding.
     */
    private List<Integer> fingerprintDigits;
    /**
     * The Caesar-shifted id digits still to write, most significant first; step four polls one per
     * point.
     */
    private Deque<Integer> idDigits;
    /**
     * The var used to iterate {@link #writeSteps} and {@link #readSteps}.
     */
    private int next;
    /**
     * Remaining segments of the id or of the random digits while decoding.
     */
    private int countDown;
    /**
     * Built up digit by digit while reading; reset to 0 each time a head is validated.
     */
    private Integer decodedId;
    /* stats */
    private int numPoints;

    private Fingerprinter(int seed, int minFingerprintOccurrences, double frankenThreshold) {
        // Only whole numbers are formatted here, so no rounding is ever needed; a fraction would
        // make format throw ArithmeticException.
        FORMAT_2DIGITS.setRoundingMode(RoundingMode.UNNECESSARY);
        // UK symbols force '.' as the decimal separator, which patElevation needs and which the
        // two appended digits follow.
        FORMAT_1DECIMAL = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.UK));
        FORMAT_1DECIMAL.setGroupingUsed(false);
        FORMAT_1DECIMAL.setRoundingMode(RoundingMode.HALF_EVEN);

        this.SEED = seed;
        // A positive seed gives a repeatable random sequence, so the same seed and inputs give the
        // same output.
        if (seed > 0) {
            this.RANDOM = new Random(seed);
        } else {
            this.RANDOM = new Random();
        }
        if (minFingerprintOccurrences > 0) {
            this.MIN_FINGERPRINT_OCCURRENCES = minFingerprintOccurrences;
        } else {
            this.MIN_FINGERPRINT_OCCURRENCES = DEFAULT_MIN_FINGERPRINT_OCCURENCES;
        }
        if (frankenThreshold > 0) {
            this.FRANKEN_THRESHOLD = frankenThreshold;
        } else {
            this.FRANKEN_THRESHOLD = DEFAULT_FRANKEN_THRESHOLD;
        }
        // Holds at most FINGERPRINT_HEAD_LENGTH strings; decode drops the oldest once a fourth
        // arrives.
        elevationStrs = new ArrayDeque<>(FINGERPRINT_HEAD_LENGTH);
    }

    /**
     * Produces the id's decimal digits, most significant first, each shifted by the first
     * fingerprint digit mod 10. Example: id 305 with shift 4 gives 7, 4, 9. An id of zero or less
     * gives an empty deque.
     */
    private Deque<Integer> generateCaesarDigits(int id) {
        if (id > 0) {
            final Deque<Integer> digits = new ArrayDeque<>(10);
            for (int remaining = id; remaining > 0; remaining = remaining / 10) {
                final int digit = remaining % 10;
                /* 📐 Caesar cipher to digit */
                final int encodedDigit = (digit + fingerprintDigits.get(0)) % 10;
                // Digits come out least significant first, so adding each at the front restores
                // reading order.
                digits.offerFirst(encodedDigit);
            }
            return digits;
        } else {
            return new ArrayDeque<>();
        }
    }

    private String get2RandomDigitsStr() {
        return FORMAT_2DIGITS.format(RANDOM.nextInt(100));
    }

    /**
     * Returns the second and third decimals as two ints; find searches anywhere in the string, so
     * "12.345" gives {4, 5}.
     */
    private static int[] getFingerprintDigits(String strFloat) {
        final Matcher matcher = patElevation.matcher(strFloat);
        if (matcher.find()) {
            return new int[]{
                    Integer.parseInt(matcher.group(1)),
                    Integer.parseInt(matcher.group(2))
            };
        } else {
            // {0, 0} fails the head check, since a and b must be nonzero.
            return new int[]{0, 0};
        }
    }

    /**
     * Reverses the Caesar shift on the third decimal only; the second decimal is random filler
     * from the fifth write step.
     */
    private int getIdDigit(String strElevation) {
        final Matcher matcher = patElevation.matcher(strElevation);
        if (matcher.find()) {
            int caesarDigit = Integer.parseInt(matcher.group(2));
            /* 📐 Caesar cipher to digit */
            caesarDigit -= fingerprintDigits.get(0);
            // Example: digit 1 with shift 4 gives -3, which wraps to 7.
            if (caesarDigit < 0) {
                /* Reaches 0-9 range after cipher */
                caesarDigit += 10;
            }
            return caesarDigit;
        } else { /* unexpected input for id decoding */
            throw new IllegalArgumentException("Could not extract digit");
        }
    }

    /**
     * Each call handles one elevation in stream order; the step run depends on the points read
     * before it.
     */
    public void decode(String strElevation) {
        elevationStrs.offerLast(strElevation);
        if (elevationStrs.size() > FINGERPRINT_HEAD_LENGTH) {
            elevationStrs.pollFirst();
        }
        numPoints++;
        // The step may change next, which picks the step for the following point.
        readSteps[next].execute();
    }

    public String encode(double value) {
        // Example: 123.456 becomes "123.5", and step digits "47" then give "123.547".
        String strElevation = FORMAT_1DECIMAL.format(value);
        /* When no seed, last two decimals are two random digits */
        String lastTwoDecimals = SEED > 0 ?
                writeSteps[next].execute() :
                get2RandomDigitsStr();

        return strElevation + lastTwoDecimals;
    }

    /**
     * Returns the most often decoded id, or null if no id has been decoded at least
     * MIN_FINGERPRINT_OCCURRENCES times.
     */
    public Integer getId() {
        if (idFreq.isEmpty()) {
            return null;
        }
        if (idFreq.size() == 1) {
            return idFreq.lastEntry().getValue() >= MIN_FINGERPRINT_OCCURRENCES ?
                    idFreq.lastEntry().getKey() : null;
        }
        // Keys become counts so the last entry holds the highest count. Ids sharing a count
        // overwrite each other in ascending id order, so the largest id wins: {12:5, 34:5, 56:2}
        // inverts to {5:34, 2:56} and returns 34.
        final TreeMap<Integer, Integer> idFreqOrderedByOccurrence = new TreeMap<>();
        for (Map.Entry<Integer, Integer> entry : idFreq.entrySet()) {
            idFreqOrderedByOccurrence.put(entry.getValue(), entry.getKey());
        }
        return idFreqOrderedByOccurrence.lastEntry().getKey() >= MIN_FINGERPRINT_OCCURRENCES ?
                idFreqOrderedByOccurrence.lastEntry().getValue() : null;
    }

    /**
     * Only one id should test positive for being fingerprinted enough times
     * @return true if it is frankentrail, or we are not sure
     */
    public boolean isFrankenTrail() {
        // Counts ids that reach the occurrence minimum and keeps the last one found.
        int fingerprintOccurrences = 0;
        Map.Entry<Integer, Integer> fingerprinted = null;
        for (Map.Entry<Integer, Integer> entry : idFreq.entrySet()) {
            if(entry.getValue() >= MIN_FINGERPRINT_OCCURRENCES) {
                ++fingerprintOccurrences;
                fingerprinted = entry;
            }
        }
        boolean isFrankenTrail = true;
        if(fingerprintOccurrences == 1) {
            final int decimals = 4;
            // Digits in the id by floor(log10) + 1; 12345 gives 5.
            int numIdDigits = (int) Math.log10(fingerprinted.getKey()) + 1;
            /* Share of the points, per segment of a fingerprint, that the id must exceed */
            int minPnts = (int) (FRANKEN_THRESHOLD * numPoints/(numIdDigits + decimals));
            if(fingerprinted.getValue() > minPnts) {
                isFrankenTrail = false;
            }
        } else if(fingerprintOccurrences <= 1) {
            isFrankenTrail = false;
        }
        return isFrankenTrail;
    }

    /**
     * One step of decoding the fingerprint from an elevation.
     */
    public interface ReadStep {
        void execute();
    }
    /**
     * One step of encoding the fingerprint into the last two decimals of an elevation.
     */
    public interface WriteStep {
        String execute();
    }

    /**
     * Each step sets the two appended digits of one point. The first four steps increment next,
     * and the last repeats until the id digits run out.
     */
    private final WriteStep[] writeSteps = {
            new WriteStep() {
                @Override
                public String execute() {
                    next++;
                    fingerprintDigits = new ArrayList<>(ESTIMATED_FINGERPRINT_LENGTH);
                    fingerprintDigits.add(1 + RANDOM.nextInt(9));
                    fingerprintDigits.add(1 + RANDOM.nextInt(9));
                    // The seed is the id being embedded, shifted by the first random digit.
                    idDigits = generateCaesarDigits(SEED);

                    // Example: a = 4 and b = 7 give "47".
                    return FORMAT_2DIGITS.format(fingerprintDigits.get(0) * 10 + fingerprintDigits.get(1));
                }
            },
            new WriteStep() {
                @Override
                public String execute() {
                    next++;
                    // Continuing the example, 4 * 7 = 28 stores 2 and 8 and returns ((4 + 8) % 10,
                    // (7 + 2) % 10) as "29".
                    final int product = fingerprintDigits.get(0) * fingerprintDigits.get(1);
                    fingerprintDigits.add(product / 10);
                    fingerprintDigits.add(product % 10);

                    return FORMAT_2DIGITS.format(
                            ((fingerprintDigits.get(0) + fingerprintDigits.get(3)) % 10) * 10
                                    + (fingerprintDigits.get(1) + fingerprintDigits.get(2)) % 10);
                }
            },
            new WriteStep() {
                @Override
                public String execute() {
                    next++;
                    final int a = fingerprintDigits.get(0);
                    // Running sum of all four digits: 4 + 7 + 2 + 8 = 21. The largest product is
                    // 81, so the sum stays at most 35 and fits two digits.
                    final int b = fingerprintDigits.get(1) + a;
                    final int c = fingerprintDigits.get(2) + b;
                    final int d = fingerprintDigits.get(3) + c;

                    return FORMAT_2DIGITS.format(d);
                }
            },
            new WriteStep() {
                @Override
                public String execute() {
                    next++;
                    // The id length lets the reader know how many digit points follow; seed 12345
                    // gives "05".
                    return FORMAT_2DIGITS.format(idDigits.size());
                }
            },
            new WriteStep() {
                @Override
                public String execute() {
                    final int digit = idDigits.pollFirst();
                    if (idDigits.isEmpty()) {
                        /* Back to the first step */
                        next = 0;
                    }
                    // Random tens digit 1-9 with the shifted id digit as the ones digit: digit 7
                    // with random 3 gives "37".
                    return FORMAT_2DIGITS.format((1 + RANDOM.nextInt(9)) * 10 + digit);
                }
            }
    };

    /**
     * Reading mirrors the write steps: find a valid head, read the length, read the id digits,
     * then skip two points.
     */
    private final ReadStep[] readSteps = {
            new ReadStep() {
                @Override
                public void execute() {
                    // The head check needs three stored points; it then reruns on every new point
                    // with the window sliding by one.
                    if (elevationStrs.size() < FINGERPRINT_HEAD_LENGTH) {
                        return;
                    }
                    final Iterator<String> iterator = elevationStrs.iterator();
                    final int fst[] = getFingerprintDigits(iterator.next());
                    final int a = fst[0];
                    final int b = fst[1];
                    /*
                     * Validations:
                     * a and b != 0
                     * a * b = a_ * 10 + b_
                     * a + b + a_ + b_ = c_ * 10 + d_
                     */
                    if (a == 0 || b == 0) {
                        return;
                    }
                    final int snd[] = getFingerprintDigits(iterator.next());
                    // Undoes the write-step mixing: for "29" with a = 4 and b = 7, a_ = (9 - 7 +
                    // 10) % 10 = 2 and b_ = (2 - 4 + 10) % 10 = 8.
                    final int a_ = (snd[1] - b + 10) % 10;
                    final int b_ = (snd[0] - a + 10) % 10;
                    final int trd[] = getFingerprintDigits(iterator.next());
                    final int c_ = trd[0];
                    final int d_ = trd[1];
                    // Checks 4 * 7 == 28 and 4 + 7 + 2 + 8 == 21; a random triple rarely passes
                    // both.
                    if ((a * b == a_ * 10 + b_) && (a + b + a_ + b_ == c_ * 10 + d_)) {
                        decodedId = 0;
                        /* fingerprintDigits is used when reading id digits */
                        fingerprintDigits = new ArrayList<>(1);
                        fingerprintDigits.add(a);

                        next++;
                    }
                }
            },
            new ReadStep() {
                @Override
                public void execute() {
                    final Matcher matcher = patElevation.matcher(elevationStrs.peekLast());
                    if (matcher.find()) { /* id length */
                        // Joins both decimals into the length, so "05" gives 5; a length of 0
                        // restarts the head search.
                        countDown = Integer.parseInt(matcher.group(1) + matcher.group(2));
                        next = countDown > 0 ? next + 1 : 0;
                    } else {
                        next = 0;
                    }
                }
            },
            new ReadStep() {
                @Override
                public void execute() {
                    try {
                        // A point that does not match patElevation throws here and drops the
                        // partial id.
                        decodedId = decodedId * 10 + getIdDigit(elevationStrs.peekLast());
                        countDown--;
                        if (countDown == 0) { /* id decoded */
                            /* Increase frequency */
                            idFreq.put(decodedId, idFreq.get(decodedId) + 1);
                            /* Next step is random digits */
                            next++;
                            /* first random digit */
                            countDown = 2;
                        }

                    } catch (IllegalArgumentException e) {
                        next = 0;
                    }
                }
            },
            new ReadStep() {
                @Override
                public void execute() {
                    /* Second random digit */
                    countDown--;
                    if (countDown == 0) {
                        next = 0;
                    }
                }
            }
    };

    /**
     * Fields left unset stay zero, which the constructor swaps for the defaults and, for seed, an
     * unseeded encoder that writes no fingerprint.
     */
    public static class Builder {
        private double frankenThreshold;
        private int minFingerprintOccurrences;
        private int seed;

        public Fingerprinter build() {
            return new Fingerprinter(seed, minFingerprintOccurrences, frankenThreshold);
        }

        public Builder frankenThreshold(double frankenThreshold) {
            this.frankenThreshold = frankenThreshold;
            return this;
        }

        public Builder minFingerprintOccurrences(int minFingerprintOccurrences) {
            this.minFingerprintOccurrences = minFingerprintOccurrences;
            return this;
        }

        public Builder seed(int seed) {
            this.seed = seed;
            return this;
        }
    }
}
