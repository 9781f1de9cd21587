// Stands in for a request value handed to a RequestHandler; no member is used.
package requests;

public class SettingsRequest {
}
