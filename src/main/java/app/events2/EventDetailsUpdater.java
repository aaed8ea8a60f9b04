/*
 * Contract that takes event details as JSON and returns a JSON object.
 */
package app.events2;

import org.json.JSONObject;

public interface EventDetailsUpdater {
	JSONObject updateEventDetails(JSONObject details);
}
