/*
 * Holds shared static values: the asset paths of the bundled TrueType fonts that are passed to
 * Typeface.createFromAsset, plus a global Exit flag.
 */
package ir.talvetia.sahiferazavie;

public class Fonts {
	//*****************TypeFaces
	public static String f_BYekan = "font/BYekan.ttf";
	public static String f_BNazanin = "font/BNazanin.ttf";
	public static String f_BDavat = "font/BDavat.ttf";
	public static String f_BTabassom = "font/BTabassom.ttf";
	public static String f_BTitrBold = "font/BTitrBold.ttf";
	public static String f_BKamran = "font/BKamran.ttf";
	//*****************TypeFaces
	public static Boolean Exit = false;
}
