/*
 * Mutable holder for one SettingsResult; the field stays null until it is assigned.
 */
package app.location;

public final class ResultHolder {

    public SettingsResult result;

}
