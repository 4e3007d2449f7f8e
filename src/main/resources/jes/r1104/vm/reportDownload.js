<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>报表下载</title></head>
<body>
<h1>报表下载</h1>
#macro(common)<input type="hidden" name="f" value="*.R0114"><input type="hidden" name="ssId" value="$ssId">#end
#macro(choice)报文集 <input name="reportSetId" required> 数据日期 <input name="dataDate" type="date" required> 报表（逗号分隔，空为全部） <input name="reportIds">#end
<p>法人 <select>$legalPersons</select> 频度 <select>#foreach($q in $freqList)<option value="$q.code">$q.name</option>#end</select></p>
<form action="getDownLoadReports.ajax">#common()<fieldset><legend>报表列表</legend>报文集 <input name="reportSetId" required>
  数据日期 <input name="dataDate" type="date" required> 起始 <input name="start" value="0" size="4"> 条数 <input name="limit" value="20" size="4"> <button>查询</button></fieldset></form>
<form action="getBankIdGFs.ajax">#common()<fieldset><legend>可下载机构</legend>报文集 <input name="reportSetId" required> <button>查询</button></fieldset></form>
<form action="checkNotHasXmlTemplate.ajax" method="post">#common()<fieldset><legend>检查XML模板</legend>#choice() <button>检查</button></fieldset></form>
<form action="batchDownLoadXMLReports.do" method="post">#common()<fieldset><legend>下载XML（模板）</legend>#choice() 机构 <input name="bankId4GF"> <button>下载</button></fieldset></form>
<form action="batchDownLoadNewXMLReports.do" method="post">#common()<fieldset><legend>下载XML</legend>#choice() 机构 <input name="bankId4GF"> <button>下载</button></fieldset></form>
<form action="batchDownLoadExecelReports.do" method="post">#common()<fieldset><legend>下载Excel</legend>#choice() 机构 <input name="bankId4GF"> <button>下载</button></fieldset></form>
<form action="beforeDownloadCheck.ajax" method="post">#common()<fieldset><legend>下载前校验</legend>报表 <input name="RES_ID2" required>
  机构 <input name="RES_ID1" required> 数据日期 <input name="DATADATE" type="date" required> <button>校验</button></fieldset></form>
<form action="getTaskInstancesNeedLock.ajax" method="post"><input type="hidden" name="f" value="*.R0114"><fieldset><legend>待锁定任务</legend>
  条件（数据日期_频度，逗号分隔） <input name="lockConditions" required> <button>查询</button></fieldset></form>
<fieldset><legend>锁定任务</legend><textarea id="instances" cols="80" rows="3">[{"TASK_TEMPLATE_ID":"","DATA_DATE":"","TASK_STATUS":""}]</textarea>
  <button onclick="fetch('lockTaskInstance.ajax?f=*.R0114',{method:'POST',headers:{'Content-Type':'application/json'},body:document.getElementById('instances').value}).then(function(r){return r.text();}).then(alert)">锁定</button></fieldset>
$onlineLogGridWin
</body></html>
