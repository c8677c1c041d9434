// Stand-in server (stubs/server): the endpoints of login and the home screens.
package stubserver;

final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(StubServer server) {
    }
}
