// Stand-in server (stubs/server): the endpoints of hotel and bus booking.
package stubserver;

final class HotelBusEndpoints {

    private HotelBusEndpoints() {
    }

    static void register(StubServer server) {
    }
}
