// Stand-in server (stubs/server): the endpoints of bill payments.
package stubserver;

final class BillEndpoints {

    private BillEndpoints() {
    }

    static void register(StubServer server) {
    }
}
