package com.calnerex.beidai.picker.model;

import java.util.List;

/**
 * What a page hands the option picker (bridge command bdSelect): its columns, each the list of options one wheel
 * shows, e.g. {"cols":[["2024","2025"],["1月","2月"]]}.
 */
public class SelectData {
    public List<List<String>> cols;
}
