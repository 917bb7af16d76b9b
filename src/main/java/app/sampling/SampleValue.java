package app.sampling;

public class SampleValue {
    /**
     * The zero default is always overwritten by the constructor.
     */
    public Double number = Double.valueOf(0);
    public boolean isDouble;

    public SampleValue(double val) {
        // Always store as double and flag it as a real number
        // so that the encoder writes it without truncation
        number = val;
        isDouble = true;
    }
}
