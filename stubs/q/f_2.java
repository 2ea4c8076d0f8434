// Stand-in: a type named only in TextUiUtils's abstract methods.
package q;

public class f_2 {}
