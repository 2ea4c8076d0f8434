// Stand-in: a type named only in TextUiUtils's abstract methods.
package V1;

public class y_2 {}
