// Stand-in server (stubs/server): the endpoints of prepaid mobile, plans, DTH, data card, credit card, Google Play, vouchers and the payment of recharges.
package stubserver;

final class RechargeEndpoints {

    private RechargeEndpoints() {
    }

    static void register(StubServer server) {
    }
}
