// Stands in for datatransport's TransportContext as the uploader's retry step records its next
// call time.
package datatransport;

public class TransportContext {
}
