// Stand-in server (stubs/server): the endpoints of FAQ, support tickets, information pages, gallery.
package stubserver;

final class SupportEndpoints {

    private SupportEndpoints() {
    }

    static void register(StubServer server) {
    }
}
