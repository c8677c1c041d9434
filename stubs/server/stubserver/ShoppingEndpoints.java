// Stand-in server (stubs/server): the endpoints of marketplace and digital mall.
package stubserver;

final class ShoppingEndpoints {

    private ShoppingEndpoints() {
    }

    static void register(StubServer server) {
    }
}
