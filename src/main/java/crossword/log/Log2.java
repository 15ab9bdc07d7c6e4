/*
 * Writes log lines to standard output with a "crossword:" prefix; both methods print the same way.
 */
package crossword.log;

public class Log2 {

    public static void logMessage(String message) {
        System.out.println("crossword:" + message);
    }

    public static void log(String message){
        System.out.println("crossword:" + message);
    }
}
