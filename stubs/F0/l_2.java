// Stand-in: a type named only in TextUiUtils's abstract methods.
package F0;

public class l_2 {}
