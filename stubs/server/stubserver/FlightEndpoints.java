// Stand-in server (stubs/server): the endpoints of flight search, booking and cancellation.
package stubserver;

final class FlightEndpoints {

    private FlightEndpoints() {
    }

    static void register(StubServer server) {
    }
}
