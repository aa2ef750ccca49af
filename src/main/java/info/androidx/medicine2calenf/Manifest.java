/*
 * Holds the C2D_MESSAGE permission name string for this app package.
 */
package info.androidx.medicine2calenf;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE="info.androidx.medicine2calenf.permission.C2D_MESSAGE";
  }
}
