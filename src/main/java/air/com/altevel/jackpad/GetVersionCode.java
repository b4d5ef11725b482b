package air.com.altevel.jackpad;

public class GetVersionCode {
    
    /**
     * Prints a fixed version string and reads nothing from the build.
     */
    public static void main(String[] args) {
        System.out.println("1.0.1");
    }
}
