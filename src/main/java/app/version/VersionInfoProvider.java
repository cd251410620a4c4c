/*
 * Supplies a version as a string through its single method.
 */
package app.version;

public interface VersionInfoProvider {
    String getVersionString();
}
