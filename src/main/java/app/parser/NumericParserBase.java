/*
 * Shared numeric limits for parsers: int and long bounds kept as BigInteger and BigDecimal, plus
 * shared empty byte and int arrays and a public input context field. The constructor hands the
 * feature flags straight to the base parser.
 */
package app.parser;

import java.math.BigDecimal;
import java.math.BigInteger;

import parsing.BaseParser;
import parsing.InputContext;

/**
 * Base parser holding numeric bound constants.
 */
public abstract class NumericParserBase extends BaseParser
{

    public final static BigInteger minIntBig = BigInteger.valueOf(Integer.MIN_VALUE);
    public final static BigInteger maxIntBig = BigInteger.valueOf(Integer.MAX_VALUE);

    public final static BigInteger minLongBig = BigInteger.valueOf(Long.MIN_VALUE);
    public final static BigInteger maxLongBig = BigInteger.valueOf(Long.MAX_VALUE);

    /**
     * Built from the BigInteger bounds, so both forms hold the same exact limits.
     */
    public final static BigDecimal minLongDecimal = new BigDecimal(minLongBig);
    public final static BigDecimal maxLongDecimal = new BigDecimal(maxLongBig);
    public final static BigDecimal minIntDecimal = new BigDecimal(minIntBig);
    public final static BigDecimal maxIntDecimal = new BigDecimal(maxIntBig);

    /**
     * Zero-length arrays have no elements to change, so one instance can be shared.
     */
    public static final byte[] emptyBytes = new byte[0];
    public static final int[] emptyInts = new int[0];

    public InputContext ioContext;
    public NumericParserBase(int features) { super(features); }

}
