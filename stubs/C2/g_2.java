// Stand-in: the class whose static field TextUiUtils.getSystemPropertyLong reads.
package C2;

public class g_2 {
    public static int a;
}
