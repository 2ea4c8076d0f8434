// Stand-in: a type named only in TextUiUtils's abstract methods.
package T0;

public class c_2 {}
