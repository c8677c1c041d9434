// Stand-in server (stubs/server): the endpoints of AePS, Aadhaar Pay, Micro ATM and PAN services.
package stubserver;

final class AepsEndpoints {

    private AepsEndpoints() {
    }

    static void register(StubServer server) {
    }
}
