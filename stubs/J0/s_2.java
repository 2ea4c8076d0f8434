// Stand-in: a type named only in TextUiUtils's abstract methods.
package J0;

public class s_2 {}
