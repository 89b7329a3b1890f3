package app.support.text.builder;

public class StringBuilders {

    /**
     * A new StringBuilder that holds text.
     */
    public static StringBuilder startWith(String text) {
        return new StringBuilder(text);
    }
}
