/*
 * Static checks on sign-in input; both throw on null.
 */
package belravan.taojinke.Utils;

public class ValidateUtils {

    /**
     * A mainland China mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole string to fit, so spaces or a leading + fail.
        return phone.matches("1\\d{10}");
    }

    /**
     * 6 to 32 characters.
     */
    public static boolean isValidPassword(String password) {
        return password.length() >= 6 && password.length() <= 32;
    }
}
