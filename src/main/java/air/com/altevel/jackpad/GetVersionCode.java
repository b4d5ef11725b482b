package air.com.altevel.jackpad;

import java.util.Scanner;

public class GetVersionCode {
    
    /**
     * Prints the project's version, which the build writes into version.txt.
     */
    public static void main(String[] args) {
        System.out.println(new Scanner(GetVersionCode.class.getResourceAsStream("/version.txt")).nextLine());
    }
}
