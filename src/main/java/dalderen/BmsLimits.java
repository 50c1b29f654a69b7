/*
 * Declares an empty public class with no fields or methods.
 */
package dalderen;

public class BmsLimits {
}
