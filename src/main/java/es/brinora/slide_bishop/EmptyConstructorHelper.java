/*
 * Cannot be built except through one public constructor, which ignores its marker argument.
 */
package es.brinora.slide_bishop;

public final class EmptyConstructorHelper {
    private EmptyConstructorHelper() {
    }

    public EmptyConstructorHelper(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }
}
