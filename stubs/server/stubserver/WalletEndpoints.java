// Stand-in server (stubs/server): the endpoints of add money, fund requests, wallet transfers, payouts, money transfer, virtual account.
package stubserver;

final class WalletEndpoints {

    private WalletEndpoints() {
    }

    static void register(StubServer server) {
    }
}
