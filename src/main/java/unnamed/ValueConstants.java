/*
 * Holds integer constants with no behaviour. Several share a value, so they cannot be told apart
 * by value: the four valueTwo fields are all 2, valueOneA and valueOneB are 1, and both
 * valueMaxShort fields are 65535.
 */
package unnamed;

public class ValueConstants {

    public static final int valueSixtyThree = 63;
    public static final int valueSixtyFour = 64;
    public static final int valueEightyEight = 88;

    public static final int valueTwoA = 2;
    public static final int valueTwoB = 2;
    public static final int valueTwoC = 2;

    public static final int valueZero = 0;

    public static final int valueOneA = 1;
    public static final int valueOneB = 1;
    public static final int valueTwoD = 2;
    public static final int valueThree = 3;
    public static final int valueMaxShort = 0xFFFF;

    public static final int valueSixtyFive = 65;
    public static final int valueMaxShortB = 0x0000FFFF;
}
