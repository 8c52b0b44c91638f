// Stand-in for Vault's Economy service: player balances by name. The stand-in server registers
// one with the services manager.
package net.milkbowl.vault.economy;

public interface Economy {

    boolean has(String playerName, double amount);

    /**
     * Returns void here; Vault returns an EconomyResponse.
     */
    void withdrawPlayer(String playerName, double amount);
}
