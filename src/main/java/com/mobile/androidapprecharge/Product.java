package com.mobile.androidapprecharge;

// A bank (or picklist) entry: its id, its name and its IFSC code.
public class Product {
    public String Id;
    public String Bank;
    public String IFSCode;

    public Product(String Id, String Bank, String IFSCode) {
        this.Id = Id;
        this.Bank = Bank;
        this.IFSCode = IFSCode;
    }
}
