// Stand-in for the app-wall library's entry: one app of the list.
package badabing.lib.model;

public class MoreAppsModel {

	public String packageName, title, description;
}
