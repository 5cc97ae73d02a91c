/*
 * Holds one variable's declared type and name as public fields.
 */
package compiler.precompiler;

public class VariableInfo
{
	public String type;
	public String name;
}
