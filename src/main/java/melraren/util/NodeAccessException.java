package melraren.util;

public class NodeAccessException extends Exception {
    /**
     * Package-private, so only classes in melraren.util can create this exception.
     */
    NodeAccessException(String s) {
        super(s);
    }
}
