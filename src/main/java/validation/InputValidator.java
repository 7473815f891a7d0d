package validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/*
* InputValidator checks the values typed in the forms:
* PAN numbers, Aadhaar numbers and dates.
*
* */
public class InputValidator {

    // PAN: five letters, four digits, one letter (e.g. ABCDE1234F)
    public static final Pattern PAN_PATTERN = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]");

    // Aadhaar: twelve digits
    public static final Pattern AADHAAR_PATTERN = Pattern.compile("[0-9]{12}");

    // the date fields show dd-MM-yyyy (report filters) or yyyy-MM-dd (date of birth pickers)
    public static final String[] DATE_FORMATS = {"dd-MM-yyyy", "yyyy-MM-dd"};
    public static final Pattern[] DATE_PATTERNS = {
            Pattern.compile("[0-9]{2}-[0-9]{2}-[0-9]{4}"),
            Pattern.compile("[0-9]{4}-[0-9]{2}-[0-9]{2}")
    };

    public static boolean isValidPan(String pan) {
        return pan != null && PAN_PATTERN.matcher(pan.trim()).matches();
    }

    public static boolean isValidAadhaar(String aadhaar) {
        return aadhaar != null && AADHAAR_PATTERN.matcher(aadhaar.trim()).matches();
    }

    /* true when the text is a real calendar date in one of the app's date formats */
    public static boolean isValidDate(String date) {
        if (date == null) {
            return false;
        }
        String value = date.trim();
        for (int i = 0; i < DATE_FORMATS.length; i++) {
            if (!DATE_PATTERNS[i].matcher(value).matches()) {
                continue;
            }
            try {
                SimpleDateFormat format = new SimpleDateFormat(DATE_FORMATS[i], Locale.ENGLISH);
                format.setLenient(false);
                Date parsed = format.parse(value);
                return parsed != null;
            } catch (ParseException e) {
                return false;
            }
        }
        return false;
    }
}
