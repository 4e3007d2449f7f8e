<fieldset id="onlineLogGridWin"><legend>在线日志</legend>子系统 $ssId 的下载操作记在服务器日志中。</fieldset>
