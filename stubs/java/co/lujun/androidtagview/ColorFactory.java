// Stand-in for AndroidTagView's ColorFactory: a small replacement written from the app's calls.
package co.lujun.androidtagview;

public class ColorFactory {
    /** No built-in theme: tags use the colours set on the TagContainerLayout. */
    public static final int NONE = -1;
}
