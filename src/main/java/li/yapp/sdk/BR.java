package li.yapp.sdk;

/**
 * The ids of the data binding variables, written by hand as the data binding compiler would generate them.
 */
public class BR {
    public static final int _all = 0;
    public static final int cell = 1;
    public static final int history = 2;
    public static final int item = 3;
    public static final int loadedData = 4;
    public static final int viewModel = 5;
}
