package com.lanvebex.elec.base.util;

import com.lanvebex.catweb.base.util.Trace;

/**
 * Manages the electrical main traces.
 */
public abstract class CATESDTrace {
    
    /** The esd trace. */
    private static Trace esdTrace = Trace.getInstance("Electrical_MainTraces");
    
	/**
	 * The default level to print a trace with the print and println methods.
	 */
	private static final int DEFAULT_LEVEL = 2;

    /**
     * Returns if trace is active.
     *
     * @return true, if is active
     */
    public static final boolean isActive()
    {
        return esdTrace.getActive();
    }
    
    /**
     * Prints a String, followed by the line separator only if the level of the
     * tracing is strictly superior to the level defined.
     *
     * @param s The string to print.
     * @param level The limit level.
     */
    public static final void println(String s, int level)
    {
        esdTrace.println(s, level);
    }
    
    /**
     * Prints a String, only if the level of the tracing is strictly superior to
     * the level defined.
     *
     * @param s The string to print.
     * @param level The limit level.
     */
    public static final void print(String s, int level)
    {
        esdTrace.print(s, level);
    }
    
    /**
     * Prints a String, followed by the line separator only if the level of the
     * tracing is strictly superior to the default one.
     *
     * @param s The string to print.
     */
    public static final void println(String s)
    {
        esdTrace.println(s, DEFAULT_LEVEL);
    }
    
    /**
     * Prints a String, only if the level of the tracing is strictly superior to
     * the default one.
     *
     * @param s The string to print.
     */
    public static final void print(String s)
    {
        esdTrace.print(s, DEFAULT_LEVEL );
    }
    
    /**
     * Prints an Object, followed by the line separator only if the level of the
     * tracing is strictly superior to the default one.
     *
     * @param o The object to print.
     */
    public static final void println(Object o)
    {
        esdTrace.println(o.toString(), DEFAULT_LEVEL);
    }
    
    /**
     * Prints an Object without specifying a level.
     *
     * @param o The object to print.
     */
    public static final void print(Object o)
    {
        esdTrace.print(o.toString());
    }
    
    /**
     * Prints an int, followed by the line separator only if the level of the
     * tracing is strictly superior to the default one.
     *
     * @param ival The int to print.
     */
    public static final void println(int ival)
    {
        esdTrace.println(Integer.toString(ival), DEFAULT_LEVEL);
    }
    
    /**
     * Prints an int, only if the level of the tracing is strictly superior to
     * the default one.
     *
     * @param ival The int to print.
     */
    public static final void print(int ival)
    {
        esdTrace.print(Integer.toString(ival), DEFAULT_LEVEL );
    }
    
    /**
     * Prints a double, followed by the line separator only if the level of the
     * tracing is strictly superior to the default one.
     *
     * @param dval The double to print.
     */
    public static final void println(double dval)
    {
        esdTrace.println(Double.toString(dval), DEFAULT_LEVEL);
    }
    
    /**
     * Prints a double, only if the level of the tracing is strictly superior
     * to the default one.
     *
     * @param dval The double to print.
     */
    public static final void print(double dval)
    {
        esdTrace.print(Double.toString(dval), DEFAULT_LEVEL );
    }
    
    /**
     * Prints a byte, followed by the line separator only if the level of the
     * tracing is strictly superior to the default one.
     *
     * @param bval The byte to print.
     */
    public static final void println(byte bval)
    {
        esdTrace.println(Byte.toString(bval), DEFAULT_LEVEL);
    }
    
    /**
     * Prints a byte, only if the level of the tracing is strictly superior to
     * the default one.
     *
     * @param bval The byte to print.
     */
    public static final void print(byte bval)
    {
        esdTrace.print(Byte.toString(bval), DEFAULT_LEVEL);
    }
    
    /**
     * Prints a stackTrace only if the trace option is active.
     *
     * @param e the throwable to print
     */
    public static final void printStackTrace(Throwable e)
    {
        if (esdTrace.getActive())
        {
            System.err.println("StackTrace printed by Electrical_MainTraces");
            e.printStackTrace();
        }
    }
    
    /**
     * Prints a stackTrace with level mode.
     *
     * @param e the throwable to print
     * @param _level the minimum trace level required
     */
    public static final void printStackTrace(Throwable e, int _level)
    {
        if ((esdTrace.getActive()) && (esdTrace.getLevel() >= _level) )
        {
            System.err.println("StackTrace printed by Electrical_MainTraces");
            e.printStackTrace();
        }
    }
}
